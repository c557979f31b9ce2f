/*
 * Builds the engine options for the landscape games, giving the camera and the ratio resolution
 * policy the same size so the scene keeps its shape on any screen, letterboxed where needed.
 */
package zallanor.kids.fun2math.utils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class EngineUtilits {

	/**
	 * A full-screen, fixed landscape camera of 1920x1080, with sound on.
	 */
	public static EngineOptions loadEngineForLandscapeOrientation(SimpleBaseGameActivity activity) {
		Camera camera = new Camera(0, 0, CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE,
				CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE,
						CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE), camera);
		// The engine only provides its sound manager when this flag is set.
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}
}
