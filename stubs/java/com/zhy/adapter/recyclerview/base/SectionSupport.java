// Stand-in for the baseAdapter fork's SectionSupport: tells a SectionAdapter how to group items
// into sections and how to build and fill each section's header row.
package com.zhy.adapter.recyclerview.base;

public interface SectionSupport<T> {

    /** Layout inflated for a section header row. */
    int sectionHeaderLayoutId();

    /** Id of the header's container view inside that layout. */
    int sectionHeaderViewId();

    /** Id of the TextView that shows the section key (getType). */
    int sectionTitleTextViewId();

    /** Id of the TextView that shows getClickType and runs setOnClickListener when tapped. */
    int sectionTextClickViewId();

    /** The section key of an item; consecutive items with the same key share one header. */
    String getType(T t);

    /** The text of the header's click view for the section that starts with this item. */
    String getClickType(T t);

    /** Called with the first item of a section when its header's click view is tapped. */
    void setOnClickListener(T t);
}
