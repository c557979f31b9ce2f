/*
 * Declares an empty public class with no fields or methods.
 */
package zallanor.kids.fun2math.scene.scene_utils;

public class SceneIntializer {
}
