package beldezo.cdrcompose.cdr.data.remote;

import beldezo.cdrcompose.cdr.data.entities.Account;
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest;

import kotlinx.coroutines.flow.Flow;

public interface BaseCdrRemoteDataSource {

abstract class CdrRemoteDataSourceDefaults {
    // Replaces each argument whose bit is set in the mask with its default (null).
    public static Flow getUserCdrWithDefaults(BaseCdrRemoteDataSource _this, Account account, String product, String gdsLocatorCode, CdrsInFlightRequest taskInfo, int mask, Object marker) {
        // Only a null marker forwards the call; any other value is treated as a super call and
        // rejected. With mask = 5 (bits 1 and 4), account and gdsLocatorCode become null.
        if (marker == null) {
            return _this.getUserCdr(
                    (mask & 1) != 0 ? null : account,
                    (mask & 2) != 0 ? null : product,
                    (mask & 4) != 0 ? null : gdsLocatorCode,
                    (mask & 8) != 0 ? null : taskInfo);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserCdr");
    }
}

    Flow getUserCdr(
            Account account,
            String product,
            String gdsLocatorCode,
            CdrsInFlightRequest taskInfo);
}
