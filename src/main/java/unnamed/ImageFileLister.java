package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageFileLister {
    public static ArrayList getImagePaths() {
        String mFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Safer/";
        ArrayList imagePaths = new ArrayList();
        File imagesFolder = new File(mFolderPath);
        File[] imageSourceFiles = imagesFolder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list; subfolders are added unfiltered.
        if (imageSourceFiles != null) {
            for (File file : imageSourceFiles) {
                imagePaths.add("file:///" + file.getAbsolutePath());
            }
        }
        // Sorting and then reversing gives descending string order, for example IMG_2.jpg before
        // IMG_1.jpg.
        Collections.sort(imagePaths);
        Collections.reverse(imagePaths);
        return imagePaths;
    }
}
