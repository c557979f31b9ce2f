/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package zallanor.kids.fun2math;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "zallanor.kids.fun2math.permission.C2D_MESSAGE";
	}
}
