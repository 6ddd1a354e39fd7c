package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.q;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HomeLocation implements LoadedInRuntime, Persistable {
    public String cityId;
    public String city;
    public String countryCode;
    public String nearestLocation;
    public String timeZone;
    public String stateCode;

    /**
     * The stream order is cityId, city, countryCode, timeZone, nearestLocation, which is not
     * declaration order. internalize follows the stream order, and both methods must change
     * together.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        q.X0(out, cityId);
        q.X0(out, city);
        q.X0(out, countryCode);
        q.X0(out, timeZone);
        q.X0(out, nearestLocation);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        cityId = q.p0(in);
        city = q.p0(in);
        countryCode = q.p0(in);
        timeZone = q.p0(in);
        nearestLocation = q.p0(in);
    }
}
