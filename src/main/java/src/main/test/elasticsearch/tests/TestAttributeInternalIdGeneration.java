/*
 * Prints the internal ids generated for inputs 0 through 99, using a fresh generator for each
 * call.
 */
package src.main.test.elasticsearch.tests;

import com.lorretro.elasticsearch.AttributeInternalIdGenerator;

public class TestAttributeInternalIdGeneration {
	public static void main(String[] args) {
		for(int i=0;i<100;i++) {
			AttributeInternalIdGenerator agen = new AttributeInternalIdGenerator();
			System.out.println(agen.generateInternalId(i));
		}
	}
}
