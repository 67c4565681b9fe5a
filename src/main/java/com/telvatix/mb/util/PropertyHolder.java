/*
 * Loads the application's key-value settings from a properties file in the app assets and exposes
 * them through a lazily created singleton. The first getInstance call triggers the load. After
 * that, typed getters parse the stored strings on each call.
 */
package com.telvatix.mb.util;

import com.telvatix.activity.MBUSAApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyHolder {

    private static final String PROPERTIES_NAME = "application.PROD.properties";
    private final Properties _properties = new Properties();

    private PropertyHolder() {
        // The application context must already exist when getInstance is first called. Static
        // fields in other classes call getInstance as soon as those classes load.
        try (final InputStream in = MBUSAApplication.getAppContext().getAssets().open(
                PROPERTIES_NAME)) {

            _properties.load(in);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public static final PropertyHolder getInstance() {
        // The nested holder class is initialised only on first access, and the JVM makes that
        // initialisation happen once, even across threads.
        return LazyHolder.INSTANCE;
    }

    public String getProperty(final String name) {
        return _properties.getProperty(name);
    }

    public float getFloat(final String name) {
        // A missing key makes these parsers throw. Float.parseFloat throws NullPointerException on
        // null, while the int and long parsers throw NumberFormatException.
        return Float.parseFloat(_properties.getProperty(name));
    }

    public long getLong(final String name) {
        return Long.parseLong(_properties.getProperty(name));
    }

    public int getInt(final String name) {
        return Integer.parseInt(_properties.getProperty(name));
    }

    public boolean getBoolean(final String name) {
        // Unlike the numeric getters, a missing key returns false here instead of throwing.
        return Boolean.parseBoolean(_properties.getProperty(name));
    }

    private static class LazyHolder {
        private static final PropertyHolder INSTANCE = new PropertyHolder();
    }
}
