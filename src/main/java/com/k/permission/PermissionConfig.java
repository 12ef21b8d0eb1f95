package com.k.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * What PermissionManager.request asks for. A title or message is shown in a dialog before the
 * system asks; a disabled request asks nothing; showGuide sends permanently denied permissions
 * on to PermissionCallback.onGoSetting.
 */
public class PermissionConfig {

    final String title;
    final String message;
    final boolean enabled;
    final boolean showGuide;
    final List<PermissionItem> permissions;

    private PermissionConfig(Builder builder) {
        title = builder.title;
        message = builder.message;
        enabled = builder.enabled;
        showGuide = builder.showGuide;
        permissions = builder.permissions;
    }

    public static class Builder {
        private String title;
        private String message;
        private boolean enabled = true;
        private boolean showGuide;
        private List<PermissionItem> permissions = new ArrayList<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
            return this;
        }

        public Builder setPermissions(List<PermissionItem> permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionConfig build() {
            return new PermissionConfig(this);
        }
    }
}
