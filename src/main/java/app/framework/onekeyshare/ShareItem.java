/*
 * Plain holder for one custom share-menu entry: its icon, label text and click handler.
 */
package app.framework.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class ShareItem {
    public Bitmap icon;
    public String text;
    public View.OnClickListener listener;
}
