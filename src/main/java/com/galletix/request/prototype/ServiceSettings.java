/*
 * Holds a named service switch whose enabled flag may be unset; it is parsed from XML and
 * persisted through externalize and internalize.
 */
package com.galletix.request.prototype;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.xml.parser.XmlEntity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public final class ServiceSettings implements XmlEntity, KeepPersistable {
    private String name;
    private Boolean enabled;

    /**
     * Leaves both name and enabled null.
     */
    @Keep
    public ServiceSettings() {
        this(null, null);
    }

    public ServiceSettings(final String name, final Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        // internalize reads in the same order, name then enabled; changing one side alone breaks
        // reading stored data.
        DataStreams.writeNullableString(out, name);
        DataStreams.writeNullableBoolean(out, enabled);
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        name = DataStreams.readNullableString(in);
        enabled = DataStreams.readNullableBoolean(in);
    }

    /**
     * Falls back to defaultValue only when enabled is null; for example, isEnabled(true) with an
     * unset flag returns true.
     */
    public boolean isEnabled(boolean defaultValue) {
        final Boolean local = enabled;

        return (local != null) ? local : defaultValue;
    }

    public void setEnabled(final boolean enabled) {
        // Takes a primitive, so this setter cannot return the flag to null; only the constructors
        // can.
        this.enabled = enabled ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
