/*
 * Replacement of BaseRecyclerViewAdapterHelper (com.chad.library) for this project: an item of a
 * BaseSectionQuickAdapter, either a section header or a wrapped value.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
