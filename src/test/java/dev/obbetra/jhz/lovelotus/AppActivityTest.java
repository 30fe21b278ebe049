/*
 * Sets every public static object field of AppActivity to null, launches the activity, and checks
 * that onCreate filled all eight and that exactly one service connection was bound.
 */
package dev.obbetra.jhz.lovelotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void launchCreatesEveryObjectAndBindsBilling() throws Exception {
		List<Field> objects = new ArrayList<>();
		for (Field field : AppActivity.class.getDeclaredFields()) {
			// The modifiers must equal PUBLIC|STATIC exactly, so final fields are skipped.
			// PURCHASE_REQUEST_CODE is both final and primitive, so it is never picked.
			if (field.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) && !field.getType().isPrimitive()) objects.add(field);
		}
		for (Field field : objects) field.set(null, null);

		AppLauncher.start();

		assertEquals(8, objects.size());
		for (Field field : objects) assertNotNull(field.getName(), field.get(null));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}
}
