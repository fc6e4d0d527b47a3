package com.galvivo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.muyue.tool.R;

/**
 * One button of the main screen's tab bar: the tab's icon and name, in the checked or unchecked
 * colour. It keeps the plugin a plugin tab shows.
 */
public class TabButtonLayout extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private int colorChecked;
    private int colorUnchecked;
    private String nameChecked;
    private String nameUnchecked;
    private String pluginViewClassName;
    private String pluginName;
    private boolean checked;

    public TabButtonLayout(Context context, int layoutRes) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layoutRes > 0 ? layoutRes : R.layout.tab_default_layout, this, true);
        iconView = findViewById(R.id.iv_tab_icon);
        nameView = findViewById(R.id.tv_tab_name);
    }

    public void setColorChecked(int color) {
        colorChecked = color;
        refresh();
    }

    public void setColorUnchecked(int color) {
        colorUnchecked = color;
        refresh();
    }

    public void setNameChecked(String name) {
        nameChecked = name;
        refresh();
    }

    public void setNameUnchecked(String name) {
        nameUnchecked = name;
        refresh();
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public void setPluginViewClassName(String name) {
        pluginViewClassName = name;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String name) {
        pluginName = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public String getName() {
        return nameView.getText().toString();
    }

    private void refresh() {
        nameView.setText(checked ? nameChecked : nameUnchecked);
        nameView.setTextColor(checked ? colorChecked : colorUnchecked);
        iconView.setSelected(checked);
        setSelected(checked);
    }
}
