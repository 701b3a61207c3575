package life.mehndidesign.photoframes;

/**
 * Pairs a label shown in the font picker with a font file name under the assets "fonts/" folder.
 */
public class FontItem {
    String fileName, displayName;

    public FontItem(String displayName, String fileName) {
        this.displayName = displayName;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
