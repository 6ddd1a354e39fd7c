package com.utils.common.utils.download;

import java.util.Arrays;

/**
 * Representation of subcomponent of a REST API error json
 */
class Error implements LoadedInRuntime {
    /**
     * The network Code of the error, valid for client
     */
    public String code;
    /**
     * The parameters of the error
     */
    public Object[] params;
    /**
     * The error text description
     */
    public String message;
    /**
     * The component of the request object (field) that failed as array ([Class List].[field in Class])
     */
    public String[] path;

    /**
     * Arrays.toString prints "null" for a null array, so an error with no params or path still
     * formats without throwing.
     */
    @Override
    public String toString() {
        return "Error{" +
                "code='" + code + '\'' +
                ", params=" + Arrays.toString(params) +
                ", message='" + message + '\'' +
                ", path=" + Arrays.toString(path) +
                '}';
    }
}
