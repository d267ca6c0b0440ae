package app.data;

/**
 * One image on the device: its file, the folder it is listed under, and how many times it is in
 * the selection.
 */
public class ImageData {
    public String imagePath;
    public String folderName;
    public int selectedCount;
}
