/*
 * Mutable report event made of module, view, element, event and value strings plus view data,
 * persisted through the Persistable externalize/internalize pair. The stream starts with version
 * byte 29, then the five nullable strings, then the view data. internalize must read exactly the
 * order externalize writes, so any field change must edit both methods and the version byte.
 */
package com.utils.common.reporting.internal.reporting;

import com.utils.common.reporting.internal.reporting.download.dto.viewdata.ViewDataDTO;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.ViewDataDTOSerializer;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DirectReportEvent implements Persistable {

    private String module;
    private String view;
    private String element;
    private String event;
    private String value;
    private ViewDataDTO viewData;

    public String getModule() {
        return module;
    }

    public String getView() {
        return view;
    }

    public String getElement() {
        return element;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Version marker checked by internalize; changing it when the layout changes makes old
        // data be rejected.
        out.writeByte(29);
        DataStreams.writeNullableString(out, module);
        DataStreams.writeNullableString(out, view);
        // event is written before element, unlike the field declaration order, and internalize
        // follows the same order.
        DataStreams.writeNullableString(out, event);
        DataStreams.writeNullableString(out, element);
        DataStreams.writeNullableString(out, value);
        ViewDataDTOSerializer.write(out, viewData);
    }

    public String getValue() {
        return value;
    }

    public ViewDataDTO getViewData() {
        return viewData;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setView(String view) {
        this.view = view;
    }


    @Override
    public void internalize(DataInput in) throws IOException {
        // Any other version byte aborts with IOException before a field is touched, leaving the
        // earlier values in place.
        int version = in.readByte();
        if (version != 29) {
            throw new IOException("corrupt");
        }
        this.module = DataStreams.readNullableString(in);
        this.view = DataStreams.readNullableString(in);
        this.event = DataStreams.readNullableString(in);

        this.element = DataStreams.readNullableString(in);
        this.value = DataStreams.readNullableString(in);
        // View data comes last, delegated to ViewDataDTOSerializer.
        this.viewData = ViewDataDTOSerializer.read(in);
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
