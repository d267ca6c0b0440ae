/*
 * Callback that receives the tag string of a clicked ad image.
 */
package app.ads;

public  interface  OnItemSelectListener {
 public void onSelect(String item) ;
 }
