/*
 * Carries the settings that a TitleActivity bar applies, filled in through the nested Builder.
 * Each Builder setter writes straight into the one TitleOptions the builder created and returns
 * the builder for chaining. build returns that same object, so setters called after build change
 * options already handed out. Unset fields keep Java defaults: 0 for the statuses, which equals
 * View.VISIBLE, and 0 for leftResId, which setTitleOptions reads as keeping the current icon.
 */
package com.bokecc.ccsskt.example.base;

/**
 * What a TitleActivity's bar shows: each part's visibility (a View visibility), the back icon,
 * the right text, the title, and who hears the clicks.
 */
public class TitleOptions {

    public interface OnTitleClickListener {
        void onLeft();

        void onRight();
    }

    /**
     * The status fields hold View visibility values that setTitleOptions passes straight to
     * setVisibility.
     */
    int leftStatus;
    int leftResId;
    int rightStatus;
    String rightValue;
    int titleStatus;
    String title;
    OnTitleClickListener onTitleClickListener;

    public static class Builder {

        private final TitleOptions options = new TitleOptions();

        public Builder leftStatus(int status) {
            options.leftStatus = status;
            return this;
        }

        public Builder leftResId(int resId) {
            options.leftResId = resId;
            return this;
        }

        public Builder rightStatus(int status) {
            options.rightStatus = status;
            return this;
        }

        public Builder rightValue(String value) {
            options.rightValue = value;
            return this;
        }

        public Builder titleStatus(int status) {
            options.titleStatus = status;
            return this;
        }

        public Builder title(String title) {
            options.title = title;
            return this;
        }

        public Builder onTitleClickListener(OnTitleClickListener listener) {
            options.onTitleClickListener = listener;
            return this;
        }

        public TitleOptions build() {
            return options;
        }
    }
}
