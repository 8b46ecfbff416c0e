/*
 * Wraps an ImageRecordModule behind a lazily created shared instance and hands start-up to
 * InitRecordUtils. Both public init methods return whatever InitRecordUtils.init reports. The
 * module itself is built only by initImageModule. That method points photo and video output at
 * folders from FileUtils.getSavePath, sets the record level, initialises the module and then sizes
 * its input from the canvas window. Until that module exists, getVideoName returns a fixed marker
 * string instead of a name.
 */
package com.selnolin.audioandscreenlib;

import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.module.ImageRecordModule;
import com.smart.pen.core.symbol.RecordLevel;
import com.ttexx.microclass.utils.InitRecordUtils;

public class AudioAndScreenFactory {
    private FrameSizeObject mCanvasSizeObject;
    private ImageRecordModule mImageRecordModule;
    private static AudioAndScreenFactory instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards; the
     * constructor is public, so callers can also build separate instances.
     */
    public static AudioAndScreenFactory getInstance(){
        if (instance == null){
            instance = new AudioAndScreenFactory();
        }
        return instance;
    }
    public AudioAndScreenFactory(){
        mCanvasSizeObject = new FrameSizeObject();
    }

    public String getVideoName(){
        // mImageRecordModule is assigned only in initImageModule, so this branch covers every call
        // made before that method has run.
        if (mImageRecordModule == null){
            return "---init fail---";
        }
        return mImageRecordModule.getVideoName();
    }

    public boolean init(ImageRecordModule.ImageRecordInterface implInterface) throws Exception {
        boolean flag = InitRecordUtils.getInstance().init();
        return flag;
    }


    public boolean init() {
        boolean flag = InitRecordUtils.getInstance().init();
        return flag;
    }
    private void initImageModule(ImageRecordModule.ImageRecordInterface implInterface)  throws Exception{
        if (implInterface == null){
            // Rejecting null here keeps the module from being built without a callback interface.
            throw new Exception("ImageRecordInterface is null");
        }
        int level = 13;//录制level
        mImageRecordModule = new ImageRecordModule(implInterface);
        mImageRecordModule.setSavePhotoDir(FileUtils.getSavePath(FileUtils.DIR_NAME_PHOTO_FILE));
        mImageRecordModule.setSaveVideoDir(FileUtils.getSavePath(FileUtils.DIR_NAME_VIDEO_FILE));
        mImageRecordModule.setRecordLevel(level);
        mImageRecordModule.init();
        windowsSize();
    }
    private void windowsSize() {
        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(720, 1372);

        mCanvasSizeObject.initWindowSize();
        mImageRecordModule.setInputSize(mCanvasSizeObject.windowWidth, mCanvasSizeObject.windowHeight);
        // The level is read back from the module rather than reused from the local value, so the
        // zoom follows whatever level the module holds. RecordLevel.getFrameProgressive turns that
        // level into the factor stored on the canvas size object.
        int level = mImageRecordModule.getRecordLevel();
        mCanvasSizeObject.setWindowZoomSize(RecordLevel.getFrameProgressive(level));
    }

}
