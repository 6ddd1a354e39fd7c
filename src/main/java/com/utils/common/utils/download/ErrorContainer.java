package com.utils.common.utils.download;

import java.util.Arrays;

/**
 * Representation of the REST API error json
 */
class ErrorContainer implements LoadedInRuntime {
    /**
     * The network code of the result valid for client
     */
    public String code;
    /**
     * The description of the error
     */
    public String message;
    /**
     * The component of the request object (field) that failed as array ([Class List].[field in Class])
     */
    public String[] path;
    /**
     * The name of the field in request object that failed
     */
    public String name;
    /**
     * The component of the request object (Body or Query) that failed
     */
    public String in;
    /**
     * The descriptions of the errors
     */
    public Error[] errors;



    @Override
    public String toString() {
        // Nested errors are printed through each Error's own toString. A null errors or path array
        // prints as "null" instead of throwing.
        return "ErrorContainer{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", path=" + Arrays.toString(path) +
                ", name='" + name + '\'' +
                ", in='" + in + '\'' +
                ", errors=" + Arrays.toString(errors) +
                '}';
    }
}
