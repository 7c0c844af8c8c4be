/*
 * Callback that receives the position of the clicked item.
 */
package com.ObviVex.RomanticWallpapers;

public interface ItemClickListener {
    void onItemClick(int position);
}
