/*
 * Builds views for an ad item within a parent group in plain, native and custom forms, any of
 * which may be null; bindView fills the group and getAdSource reports the factory's source.
 */
package app.adv.callback;

import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adv.model.AdvItemModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdvViewFactory {

    @Nullable
    View createView(@NotNull AdvItemModel itemModel, @NotNull ViewGroup group);

    @Nullable View createNativeView(@NotNull AdvItemModel itemModel, @NotNull ViewGroup group);

    @Nullable
    View createCustomView(@NotNull AdvItemModel advItemModel, @NotNull ViewGroup group);

    void bindView(@NotNull AdvItemModel itemModel, @NotNull ViewGroup group);

    int getAdSource();
}
