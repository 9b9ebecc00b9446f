package com.alnorex.project.alsrobot.utils;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * Type checks on a Class, where the Collection and Number tests accept subtypes but not primitive
 * classes such as int.class, plus Gson serialization with a new Gson per call.
 */
public class JSONHelper {

    public static boolean isArray(Class<?> clazz) {
        return clazz.isArray();
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    public static boolean isNumber(Class<?> clazz) {
        return Number.class.isAssignableFrom(clazz);
    }

    public static String toJSON(Object value) {
        return new Gson().toJson(value);
    }
}
