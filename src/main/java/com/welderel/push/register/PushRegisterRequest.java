/*
 * Payload for a push registration call. It carries an identity (top, sub and traveler guids) and
 * the device's metadata, built once through the constructors and handed by PushRegistrar to
 * JsonRequest.setPayload. The fields have no getters or setters and are fixed at construction.
 */
package com.welderel.push.register;

import com.utils.common.utils.download.LoadedInRuntime;

public class PushRegisterRequest implements LoadedInRuntime {
    private PushRegisterRequestIdentity identity;
    private PushRegisterRequestDeviceMetadata deviceMetadata;

    public PushRegisterRequest(PushRegisterRequestIdentity identity, PushRegisterRequestDeviceMetadata deviceMetadata) {
        this.identity = identity;
        this.deviceMetadata = deviceMetadata;
    }

    public static class PushRegisterRequestIdentity implements LoadedInRuntime {
        private String topGuid;
        private String subGuid;
        private String travelerGuid;

        public PushRegisterRequestIdentity(String topGuid, String subGuid, String travelerGuid) {
            this.topGuid = topGuid;
            this.subGuid = subGuid;
            this.travelerGuid = travelerGuid;
        }
    }

    public static class PushRegisterRequestDeviceMetadata implements LoadedInRuntime {
        private String deviceId;
        private String appName;
        private String platform;
        private String deviceToken;
        private String deviceType;
        private String agentName;

        /**
         * PushRegistrar fills these parameters in order with the device id, brand name, platform,
         * push token, device model and affiliate code. So appName, deviceType and agentName carry
         * those values.
         */
        public PushRegisterRequestDeviceMetadata(String deviceId, String appName, String platform, String deviceToken,
                                                 String deviceType, String agentName) {
            this.deviceId = deviceId;
            this.appName = appName;
            this.platform = platform;
            this.deviceToken = deviceToken;
            this.deviceType = deviceType;
            this.agentName = agentName;
        }
    }
}
