package clov;

/** One row of a permission guide screen: the title of what the permission unlocks and its icon. */
public class PermissionItem {

    public final String title;
    public final int icon;

    private PermissionItem(Builder builder) {
        title = builder.title;
        icon = builder.icon;
    }

    public static class Builder {
        private String title;
        private int icon;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public PermissionItem build() {
            return new PermissionItem(this);
        }
    }
}
