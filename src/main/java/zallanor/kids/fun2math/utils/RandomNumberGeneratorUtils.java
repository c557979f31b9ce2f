/*
 * Static helpers that draw random integers with Math.random and java.util.Random; the private
 * constructor keeps the class from being instantiated.
 */
package zallanor.kids.fun2math.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class RandomNumberGeneratorUtils {

	public List<Integer> list = new ArrayList<Integer>();
	
	private RandomNumberGeneratorUtils() {

	}
	
	/**
	 * Only the value from the last loop pass is returned, in the range 0 to randomLimit-1. A limit
	 * of 2 gives 0 or 1, and a limit of 0 or less returns 0 without drawing.
	 */
	public static int genarateRandomNumber(int randomLimit) {
		
		int number = 0;
		for (int i=0; i<randomLimit;i++) {
		    double r = Math.random();
		    number = (int) (r * randomLimit);
		}
		return number;
	}
	
	public static int genarateRandomNumber1(int randomLimit) {
		
		// Same range as above; the starting 1 is returned only when randomLimit is below 1.
		int number = 1;
		for (int i=1; i<=randomLimit;i++) {
		    double r = Math.random();
		    number = (int) (r * randomLimit);
		}
		return number;
	}
	
	
	public static void anyRandomIntRange (int a, int b) {
	    Random generator = new Random ();
	    // Random.nextInt(b) throws IllegalArgumentException when b is 0 or less; the value drawn
	    // lies from a to a+b-1.
	    int rno = generator.nextInt (b) + a;
	    System.out.println("random integer from "+a+" to "+b+":"+rno);
	}

	
	
}
