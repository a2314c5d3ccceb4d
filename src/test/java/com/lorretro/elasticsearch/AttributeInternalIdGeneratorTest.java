/*
 * Checks that generateInternalId writes a number in base 26 with digits a to z, where a is zero,
 * so 26 gives ba and 676 gives baa.
 */
package com.lorretro.elasticsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Internal ids are base-26 letter strings.
 */
public class AttributeInternalIdGeneratorTest {

	@Test
	public void idsCountInLetters() {
		int[] numbers = { 0, 25, 26, 27, 675, 676 };
		String[] ids = { "a", "z", "ba", "bb", "zz", "baa" };
		for (int i = 0; i < numbers.length; i++) {
			assertEquals(ids[i], AttributeInternalIdGenerator.generateInternalId(numbers[i]));
		}
	}
}
