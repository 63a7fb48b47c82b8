/*
 * Describes a tab that exposes an immutable TabTitle, built through TabTitle.Builder.
 */
package com.dravara.milu.widget.tab;

/**
 * A tab of a {@link VerticalTabLayout}, shown with its {@link TabTitle}.
 */
public interface ITabView {

    TabTitle getTitle();

    /**
     * A tab's text, its colours when selected and not, and its size in sp.
     */
    class TabTitle {
        private final String content;
        private final int colorSelected;
        private final int colorNormal;
        private final int textSize;

        /**
         * Private: instances come only from Builder.build, which copies the builder's fields, so
         * later builder changes don't touch built titles.
         */
        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public String getContent() {
            return content;
        }

        public int getColor(boolean selected) {
            return selected ? colorSelected : colorNormal;
        }

        public int getTextSize() {
            return textSize;
        }

        public static class Builder {
            /**
             * Defaults used when a setter isn't called: empty text and size 16.
             */
            private String content = "";
            private int colorSelected = 0xffffffff;
            private int colorNormal = 0xff666666;
            private int textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            /**
             * Both colours are set together; getColor picks one by the selected flag.
             */
            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
