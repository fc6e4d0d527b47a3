/*
 * Shows storage usage as a progress bar and a text line. It reads the free and total sizes from
 * FileUtils2, derives the used share, and switches to a warning text and colour when usage is
 * above 95%. refreshMemoryInfo runs on init and can be called again to update the display.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.widgets.ProgressView;
import com.muyue.tool.R;

import fileutil.FileUtils2;

public class LayoutStorageInfo extends BaseLayout {

    private ProgressView memoryProgress;
    private TextView memoryText;

    public LayoutStorageInfo(Context context) {
        super(context);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChildViews(View view) {
        memoryProgress = (ProgressView) findViewById(R.id.view_inf);
        memoryText = (TextView) findViewById(R.id.text_inf);
        refreshMemoryInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storage_info;
    }

    public void refreshMemoryInfo() {

        try {
            long freeSize = FileUtils2.getAvailableSize();
            long totalSize = FileUtils2.getTotalSize();
            long usedSize = totalSize - freeSize;
            // Used fraction between 0 and 1; with 80 GB total and 20 GB free it is 0.75.
            float percent = (float) usedSize / totalSize;

            String info = String.format(getResString(R.string.layout_mem_inf_space),
                    FileUtils2.formatSize(usedSize), FileUtils2.formatSize(totalSize));

            // Only values strictly above 0.95 count, so 95 GB used of 100 GB stays normal. The
            // warning string replaces the usage text.
            if (percent > 0.95) {
                memoryProgress.setColor(getResColor(R.color.color_ffFCAA01));
                info = getResString(R.string.layout_mem_inf_space_waring);
                memoryText.setTextColor(Color.WHITE);
            } else {
                memoryText.setTextColor(0xFF45485B);
            }
            memoryProgress.setPercent(percent);
            memoryText.setText(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
