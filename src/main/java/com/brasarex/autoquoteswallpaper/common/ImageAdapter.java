/*
 * Feeds the background picker grid. Position i shows and identifies Constants.mWallIds[i], so grid
 * order follows the array and clicked ids are drawable ids.
 */
package com.brasarex.autoquoteswallpaper.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** One image tile per background of Constants.mWallIds. */
public class ImageAdapter extends BaseAdapter {
    private final Context mContext;

    public ImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return Constants.mWallIds.length;
    }

    @Override
    public Object getItem(int position) {
        return Constants.mWallIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The drawable id doubles as the row id, so ids stay stable while the array holds no
        // repeats.
        return Constants.mWallIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only new tiles get size and scale type; recycled ones keep theirs. Tiles are 200 dp
        // tall, e.g. 400 px at density 2.
        if (imageView == null) {
            imageView = new ImageView(mContext);
            int height = (int) (200 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(Constants.mWallIds[position]);
        return imageView;
    }
}
