/*
 * Carries the parsed account list and the client sub-unit guid it belongs to, and can be written
 * to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * two fields in the same order. CREATOR is what Android uses to rebuild the object.
 */
package beldezo.cdr.response;

import android.os.Parcel;
import android.os.Parcelable;

import beldezo.cdr.response.json.Account;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

/**
 * Represents a response to a downloader request to get the CDR accounts.
 */
public class AccountsResponse extends BaseJsonResponse implements Parcelable
{
    String clientSubUnitGuid;
    /**
     * Each element must be Parcelable through Account.CREATOR, because the array is written and
     * read as a typed array.
     */
    Account[] accounts;

    public Account[] getAccounts()
    {
        return this.accounts;
    }

    public String getClientSubUnitGuid()
    {
        return this.clientSubUnitGuid;
    }

    public void setAccounts(Account[] accounts)
    {
        this.accounts = accounts;
    }

    public void setClientSubUnitGuid(String clientSubUnitGuid)
    {
        this.clientSubUnitGuid = clientSubUnitGuid;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order matters: the guid is written first and then the accounts, matching the reads in
        // the Parcel constructor.
        dest.writeString(this.clientSubUnitGuid);
        dest.writeTypedArray(this.accounts, flags);
    }

    public AccountsResponse()
    {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A null array written earlier
     * comes back as null.
     */
    protected AccountsResponse(Parcel in)
    {
        this.clientSubUnitGuid = in.readString();
        this.accounts = in.createTypedArray(Account.CREATOR);
    }

    public static final Creator<AccountsResponse> CREATOR = new Creator<AccountsResponse>()
    {
        @Override
        public AccountsResponse createFromParcel(Parcel source)
        {
            return new AccountsResponse(source);
        }

        @Override
        public AccountsResponse[] newArray(int size)
        {
            return new AccountsResponse[size];
        }
    };
}
