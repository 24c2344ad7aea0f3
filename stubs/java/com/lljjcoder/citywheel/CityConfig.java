// Stand-in for CityPicker (com.lljjcoder citypickerview, not served): only the members this app calls.
package com.lljjcoder.citywheel;

/** The picker's options: which levels it shows, its texts and the preselected province and city. */
public class CityConfig {

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private String title = "";
    private String confirmText = "";
    private String cancelText = "";
    private WheelType mWheelType = WheelType.PRO_CITY_DIS;
    private String defaultProvinceName = "";
    private String defaultCityName = "";

    public CityConfig(Builder builder) {
        this.title = builder.title;
        this.confirmText = builder.confirmText;
        this.cancelText = builder.cancelText;
        this.mWheelType = builder.mWheelType;
        this.defaultProvinceName = builder.defaultProvinceName;
        this.defaultCityName = builder.defaultCityName;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public WheelType getWheelType() {
        return mWheelType;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public static class Builder {
        private String title = "";
        private String confirmText = "";
        private String cancelText = "";
        private WheelType mWheelType = WheelType.PRO_CITY_DIS;
        private String defaultProvinceName = "";
        private String defaultCityName = "";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * This stub ignores the arguments of this and the other styling setters (text sizes and
         * colours, background, visible item count, cyclic wheels, shadows, divider line, showGAT),
         * unlike CityPicker, whose builder keeps these options for the picker it shows; only the
         * title, button texts, wheel type and preselected province and city are kept here.
         */
        public Builder titleTextSize(int titleTextSize) {
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder confirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int textSize) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder cancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int textSize) {
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.mWheelType = wheelType;
            return this;
        }

        public Builder showBackground(boolean showBackground) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder province(String province) {
            this.defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            this.defaultCityName = city;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder drawShadows(boolean drawShadows) {
            return this;
        }

        public Builder setLineColor(String lineColor) {
            return this;
        }

        public Builder setLineHeigh(int lineHeigh) {
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
