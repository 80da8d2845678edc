package com.helpshift;

/** Stand-in for Helpshift's InstallConfig: install options. */
public class InstallConfig {
    final boolean enableInAppNotification;

    private InstallConfig(boolean enableInAppNotification) {
        this.enableInAppNotification = enableInAppNotification;
    }

    /**
     * Only the in-app notification option can be set here, while Helpshift's builder offers many
     * options.
     */
    public static class Builder {
        private boolean enableInAppNotification;

        public Builder setEnableInAppNotification(boolean enable) {
            enableInAppNotification = enable;
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig(enableInAppNotification);
        }
    }
}
