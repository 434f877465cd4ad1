package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The exit screen's grid: a cell per app with its picture over its name. Pictures load from their
 * urls on a background thread; a failed load leaves the cell without one. The apps' own urls are
 * opened by the activity's click handler, so they are not kept here.
 */
public class ExitAppAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> images;
    public ArrayList<String> names;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ExitAppAdapter(Context context, ArrayList<String> urls, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        ((TextView) cell.getChildAt(1)).setText(names.get(position));

        // The tag is the url the picture is for, so a recycled cell ignores an older cell's load.
        final ImageView picture = (ImageView) cell.getChildAt(0);
        final String image = images.get(position);
        if (!image.equals(picture.getTag())) {
            picture.setTag(image);
            picture.setImageDrawable(null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(image).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (image.equals(picture.getTag())) {
                                    picture.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // No picture for this cell.
                    }
                }
            }).start();
        }
        return cell;
    }
}
