package com.microchip.gfx.common.property.basetypes;

import com.microchip.gfx.common.property.model.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A String property holding the name of a constant of an enum, chosen
 * through a combo box of the constant names. Names of other constants are
 * refused, so the value can always be parsed back with {@code valueOf}.
 */
public class EnumProperty extends ComboProperty {

    /**
     * Creates an instance of the {@code EnumProperty} class.
     *
     * @param enumClass The enum whose constants are offered.
     * @param defaultOrdinal The ordinal of the initial and default constant.
     */
    public EnumProperty(String id, String text, Class<? extends Enum> enumClass, int defaultOrdinal) {
        // The class must be an enum, and defaultOrdinal must be from 0 to one less than the
        // constant count, or indexing fails. The initial value is set before the validator exists.
        super(id, text, names(enumClass), enumClass.getEnumConstants()[defaultOrdinal].name());
        setValidator(new Validator<String>() {

            @Override
            public boolean validate(final String value) {
                // The check uses the current list, so setListValues changes which names are
                // accepted. Matching is exact and case-sensitive.
                return getListValues().contains(value);
            }
        });
    }

    // The constant names in ordinal order.
    private static List<String> names(Class<? extends Enum> enumClass) {
        List<String> names = new ArrayList<>();
        for (Enum constant : enumClass.getEnumConstants()) {
            names.add(constant.name());
        }
        return names;
    }

    /**
     * Tells whether the property holds the given constant.
     *
     * @param constantName The name of the constant.
     * @return True if the value is that name, and false if otherwise.
     */
    public boolean matches(String constantName) {
        // The comparison is exact and case-sensitive.
        return getValue().equals(constantName);
    }

    @Override
    public String getHelpType() {
        return "enum";
    }
}
