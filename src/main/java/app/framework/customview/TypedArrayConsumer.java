/*
 * A one-method contract for reading styled attribute values out of a TypedArray, with T bounded to
 * View.
 */
package app.framework.customview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 从{@code TypedArray}获取自定义View属性的接口
 */

public interface TypedArrayConsumer<T extends View> {
    void applyAttributes(TypedArray typedArray);
}
