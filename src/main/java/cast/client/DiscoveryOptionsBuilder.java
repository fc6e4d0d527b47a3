/*
 * Collects discovery settings through static setters that return the same builder, so calls can be
 * chained, then builds a DiscoveryOptions from them. The category is always the fixed cast
 * category string, and applicationId and supportedNamespaces stay null unless set.
 */
package cast.client;

import androidx.annotation.Nullable;

import java.util.Collection;

final class DiscoveryOptionsBuilder {
    private String category;
    @Nullable String applicationId;
    @Nullable Collection supportedNamespaces;

    DiscoveryOptionsBuilder(CastReserveA reserveA) {
        this.category = "com.google.android.gms.cast.CATEGORY_CAST";
    }

    static DiscoveryOptionsBuilder setApplicationId(DiscoveryOptionsBuilder builder, String applicationId) {
        builder.applicationId = applicationId;
        return builder;
    }

    static DiscoveryOptionsBuilder setSupportedNamespaces(DiscoveryOptionsBuilder builder, Collection namespaces) {
        builder.supportedNamespaces = namespaces;
        return builder;
    }

    /**
     * Builds the DiscoveryOptions from the current fields plus the constant arguments false, true
     * and null; the builder can be built again after further setter calls.
     */
    static DiscoveryOptions build(DiscoveryOptionsBuilder builder) {
        return new DiscoveryOptions(
                builder.category, builder.applicationId, builder.supportedNamespaces, false, true, null);
    }
}
