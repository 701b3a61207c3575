/*
 * One frame of the frames server's list.
 */
package life.mehndidesign.photoframes.model;

/**
 * Immutable; id names the downloaded file and imageName is the last part of the image's server
 * path.
 */
public class FrameModel {

    private final String id;
    private final String imageName;

    public FrameModel(String id, String imageName) {
        this.id = id;
        this.imageName = imageName;
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }
}
