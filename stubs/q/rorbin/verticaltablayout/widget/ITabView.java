// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout, not served by the registry): what a tab shows.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    class TabTitle {
        final String content;
        final int textSize;
        final int selectedColor;
        final int normalColor;

        private TabTitle(Builder b) {
            content = b.content;
            textSize = b.textSize;
            selectedColor = b.selectedColor;
            normalColor = b.normalColor;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 16;
            private int selectedColor = 0xFF4A90E2;
            private int normalColor = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                this.textSize = sp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A badge on a tab (the app gives none). */
    class TabBadge {
    }

    /** An icon on a tab (the app gives none). */
    class TabIcon {
    }
}
