/*
 * Plain data holder for a direct-div event body. It groups device, referrer, request context and
 * user objects with the element, event, module, type, view and timestamp strings.
 * DirectDivRequest.buildNodeWriter takes this type as the serializer's content.
 */
package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

public class DirectDivDTO implements LoadedInRuntime
{
    private DeviceDTO device;
    private String element;
    private String event;
    private String module;
    private ReferrerDTO referrer;
    private RequestContextDTO requestContext;
    /**
     * Held as a string here, while DirectDivRequest stores its own timestamp as epoch milliseconds
     * in a long.
     */
    private String timestamp;
    private String type;
    private String view;
    private UserDTO user;

    public DeviceDTO getDevice()
    {
        return device;
    }

    public String getElement()
    {
        return element;
    }

    public String getEvent()
    {
        return event;
    }

    public String getModule()
    {
        return module;
    }

    public ReferrerDTO getReferrer()
    {
        return referrer;
    }

    public RequestContextDTO getRequestContext()
    {
        return requestContext;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public String getType()
    {
        return type;
    }

    public UserDTO getUser()
    {
        return user;
    }

    public String getView()
    {
        return view;
    }

    public void setDevice(DeviceDTO device)
    {
        this.device = device;
    }

    public void setElement(String element)
    {
        this.element = element;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    public void setReferrer(ReferrerDTO referrer)
    {
        this.referrer = referrer;
    }

    public void setRequestContext(RequestContextDTO requestContext)
    {
        this.requestContext = requestContext;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUser(UserDTO user)
    {
        this.user = user;
    }

    public void setView(String view)
    {
        this.view = view;
    }
}
