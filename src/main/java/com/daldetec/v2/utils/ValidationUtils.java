package com.daldetec.v2.utils;

import android.util.Patterns;
import android.widget.EditText;

import com.daldetec.core.utils.CoreUtils;
import com.daldetec.v2.exceptions.DiffCheckerException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ValidationUtils {
	
	public static boolean isValidPassword(EditText et) {
        // A password is accepted when it has at least 6 characters of any kind.
        return et != null && et.getText().toString().matches("^.{6,}$");
	}
	
	public static boolean isValidEmail(EditText et) {
        return et != null && isValidEmail(et.getText().toString());
	}

    public static boolean isValidEmail(CharSequence emailAddres) {
        if (emailAddres == null) return false;
        return Patterns.EMAIL_ADDRESS.matcher(emailAddres).matches();
    }
	
	public static boolean isValidName(EditText et) {
        return et != null && isValidName(et.getText().toString());
	}
	
	public static boolean isValidName(String name){
		return CoreUtils._String.isValidName(name);
	}
	
	public static boolean isValidDomain(EditText et) {
		return true;
	}

    /**
     * Gets two object of the same class and compares them field by field, returning a new
     * object that holds only the values of the edited object that differ from the original
     * @param original the reference object
     * @param edited the changed object
     * @param <T> Generic Type, lists are not supported
     * @return the object with the changed fields, or null if nothing changed
     * @throws DiffCheckerException
     */
    public static <T> T diff(T original, T edited) throws DiffCheckerException {
        // edited may be a subclass of original's class; its extra fields are ignored.
        if (!original.getClass().isInstance(edited)) {
            throw new IllegalArgumentException("Not same class");
        }

        if (original instanceof List || edited instanceof List) {
            throw new IllegalArgumentException(
                    "This method can't handle lists generics with different objects types");
        }

        Object ret = null;
        Object localOriginal;
        Object localEdited;
        boolean success = false;
        try {
            // Fields that did not change keep whatever value the constructor gives them, not null.
            ret = original.getClass().getConstructor().newInstance();
            Field[] originalFields = original.getClass().getDeclaredFields();
            for (int i = 0; i < originalFields.length; i++) {
                originalFields[i].setAccessible(true);
                localOriginal = originalFields[i].get(original);
                localEdited = originalFields[i].get(edited);
                if (localOriginal != null) {
                    // Values are compared with equals, so a nested object with no equals override
                    // counts as changed unless it is the same instance.
                    if (!localOriginal.equals(localEdited)) {
                        originalFields[i].set(ret, localEdited);
                        success = true;
                    }
                } else if (localEdited != null) {
                    originalFields[i].set(ret, localEdited);
                    success = true;
                }
            }
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new DiffCheckerException("Error while diff objects", e);
        }

        if (success) {
            return (T) ret;
        } else {
            return null;
        }
    }
}
