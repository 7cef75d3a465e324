/*
 * Wraps either a Subscribe row or a section header string for a sectioned list adapter. Two
 * sections are equal when their header strings match, whatever Subscribe they wrap.
 */
package app.framework.entity.data;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SubscribeSection extends SectionEntity<Subscribe> {


    public SubscribeSection(final Subscribe subscribe) {
        super(subscribe);
    }
    public SubscribeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        SubscribeSection that = (SubscribeSection) o;
        return this.header.equals(that.header);
    }

}
