/*
 * Lays out a container's visible components top to bottom in columns, and starts a new column to
 * the right when the next component would run past the usable height. layoutContainer first sizes
 * each component, optionally to the full inner width and optionally stretching the last one to the
 * bottom. It then groups them into columns and passes each finished column to layoutColumn, which
 * reads those sizes back to position them. The preferred and minimum sizes describe a single
 * column: the widest component and the summed heights with gaps, plus insets and a gap on each
 * side.
 */
package com.evvolin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public final class ColumnFlowLayout extends FlowLayout {
    private int horizontalGap;
    private int verticalGap;
    /**
     * Package-visible, unlike the other settings; when true, layoutContainer sets every visible
     * component's width to the container's inner width.
     */
    boolean fillWidth;
    private boolean stretchLast;

    public ColumnFlowLayout() {
        this(0, 5, 5, true, false);
    }

    public ColumnFlowLayout(boolean fillWidth, boolean stretchLast) {
        this(0, 5, 5, fillWidth, stretchLast);
    }

    /**
     * Both public constructors end here; both gaps become 5 pixels and the alignment LEFT, which
     * layoutColumn treats as top placement.
     */
    private ColumnFlowLayout(int horizontal, int vertical, int unused, boolean fillWidth, boolean stretchLast) {
        super();
        this.setAlignment(FlowLayout.LEFT);
        this.horizontalGap = 5;
        this.verticalGap = 5;
        this.fillWidth = fillWidth;
        this.stretchLast = stretchLast;
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        // Example: two visible components 40 and 60 high, the widest 100 wide, zero insets: height
        // 40 + 5 + 60 + 10 = 115, width 100 + 10 = 110.
        Dimension dimension = new Dimension(0, 0);

        for(int i = 0; i < container.getComponentCount(); ++i) {
            Component component = container.getComponent(i);
            if(component.isVisible()) {
                Dimension preferredSize = component.getPreferredSize();
                dimension.width = Math.max(dimension.width, preferredSize.width);
                // A gap is added before every visible component above index 0, even when the
                // components before it are hidden.
                if(i > 0) {
                    dimension.height += this.horizontalGap;
                }

                dimension.height += preferredSize.height;
            }
        }

        Insets insets = container.getInsets();
        dimension.width += insets.left + insets.right + (this.horizontalGap << 1);
        dimension.height += insets.top + insets.bottom + (this.verticalGap << 1);
        return dimension;
    }

    @Override
    public final Dimension minimumLayoutSize(Container container) {
        // Same sum as the preferred size but over minimum sizes, with the same gaps and insets, so
        // a parent can shrink the column to its smallest heights.
        Dimension dimension = new Dimension(0, 0);

        for(int i = 0; i < container.getComponentCount(); ++i) {
            Component component = container.getComponent(i);
            if(component.isVisible()) {
                Dimension minimumSize = component.getMinimumSize();
                dimension.width = Math.max(dimension.width, minimumSize.width);
                if(i > 0) {
                    dimension.height += this.verticalGap;
                }

                dimension.height += minimumSize.height;
            }
        }

        Insets insets = container.getInsets();
        dimension.width += insets.left + insets.right + (this.horizontalGap << 1);
        dimension.height += insets.top + insets.bottom + (this.verticalGap << 1);
        return dimension;
    }

    // Places the components [from, to) one below the other, centered in a column of the given width.
    private void layoutColumn(Container container, int x, int y, int width, int height, int from, int to) {
        // height is the column's leftover vertical space, so CENTER moves the column down by half
        // of it and RIGHT by all of it, flush with the bottom; any other alignment, including the
        // constructor's LEFT, keeps it at the top.
        int alignment = this.getAlignment();
        if(alignment == FlowLayout.CENTER) {
            y += height / 2;
        }

        if(alignment == FlowLayout.RIGHT) {
            y += height;
        }

        for(int index = from; index < to; ++index) {
            Component component = container.getComponent(index);
            // Positions come from getSize, so layoutContainer must have set each size before this
            // runs.
            Dimension size = component.getSize();
            if(component.isVisible()) {
                component.setLocation(x + (width - size.width) / 2, y);
                y += this.verticalGap + size.height;
            }
        }
    }

    @Override
    public final void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        // Inner space after insets and a gap on each side; columns wrap against maxHeight, and
        // fillWidth sizes components to maxWidth.
        int maxHeight = container.getSize().height - (insets.top + insets.bottom + (this.verticalGap << 1));
        int maxWidth = container.getSize().width - (insets.left + insets.right + (this.horizontalGap << 1));
        int componentCount = container.getComponentCount();
        int x = insets.left + this.horizontalGap;
        int columnHeight = 0;
        int columnWidth = 0;
        int columnStart = 0;

        for(int index = 0; index < componentCount; ++index) {
            Component component = container.getComponent(index);
            if(component.isVisible()) {
                Dimension preferredSize = component.getPreferredSize();
                // Only the component at the last index grows, and only when visible, to fill what
                // the current column has left. Example: maxHeight 400 and columnHeight 250 turn a
                // preferred 60 into 150, and 250 + 150 is not over 400, so it stays in this
                // column.
                if(this.stretchLast && index == componentCount - 1) {
                    preferredSize.height = Math.max(maxHeight - columnHeight, component.getPreferredSize().height);
                }

                if(this.fillWidth) {
                    // Sizes are set here, before placement, because layoutColumn reads them back
                    // with getSize.
                    component.setSize(maxWidth, preferredSize.height);
                    preferredSize.width = maxWidth;
                } else {
                    component.setSize(preferredSize.width, preferredSize.height);
                }

                // The wrap test leaves out the gap that would come before the new component.
                // Example: maxHeight 300 and three 100-high components: after two, columnHeight is
                // 205; 205 + 100 = 305 is over 300, so the third opens a new column and the first
                // two are placed with 95 pixels left over.
                if(columnHeight + preferredSize.height > maxHeight) {
                    // the current column is full: place it and start a new one
                    this.layoutColumn(container, x, insets.top + this.verticalGap, columnWidth, maxHeight - columnHeight, columnStart, index);
                    columnHeight = preferredSize.height;
                    // The next column starts one horizontal gap to the right of the finished
                    // column's widest component.
                    x += this.horizontalGap + columnWidth;
                    columnWidth = preferredSize.width;
                    columnStart = index;
                } else {
                    if(columnHeight > 0) {
                        columnHeight += this.verticalGap;
                    }

                    columnHeight += preferredSize.height;
                    columnWidth = Math.max(columnWidth, preferredSize.width);
                }
            }
        }

        // The loop never closes the last column, so it is placed here with every index from
        // columnStart to the component count.
        this.layoutColumn(container, x, insets.top + this.verticalGap, columnWidth, maxHeight - columnHeight, columnStart, componentCount);
    }
}
