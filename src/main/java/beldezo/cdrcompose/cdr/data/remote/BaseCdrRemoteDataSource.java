package beldezo.cdrcompose.cdr.data.remote;

import beldezo.cdrcompose.cdr.data.entities.Account;
import beldezo.cdrcompose.cdr.data.entities.CdrsInFlightRequest;

import kotlinx.coroutines.flow.Flow;

public interface BaseCdrRemoteDataSource {

abstract class CdrRemoteDataSourceDefaults {
    // Replaces each argument whose bit is set in the mask with its default (null).
    public static Flow getUserCdrWithDefaults(BaseCdrRemoteDataSource _this, Account account, String product, String gdsLocatorCode, CdrsInFlightRequest taskInfo, int i, Object obj) {
        // Only a null obj forwards the call; any other value is treated as a super call and
        // rejected. With mask i = 5 (bits 1 and 4), account and gdsLocatorCode become null.
        if (obj == null) {
            return _this.getUserCdr(
                    (i & 1) != 0 ? null : account,
                    (i & 2) != 0 ? null : product,
                    (i & 4) != 0 ? null : gdsLocatorCode,
                    (i & 8) != 0 ? null : taskInfo);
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
