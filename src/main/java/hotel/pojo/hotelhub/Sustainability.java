/*
 * Holds a sustainability flag and two optional scores, one for carbon emission and one for
 * sustainability, where null means there is no score. equals and hashCode use all three fields.
 * externalize writes each field through DataStreams' nullable helpers in the same order that
 * internalize reads them back.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class Sustainability implements KeepPersistable, Cloneable
{
	private boolean sustainable;
	/**
	 * A boxed Double, so an absent score (null) stays distinct from a score of 0.0.
	 */
	private Double carbonEmissionScore;
	private Double sustainabilityScore;

	@Keep
	public Sustainability()
	{
	}

	public Sustainability(final boolean sustainable, final Double carbonEmissionScore, final Double sustainabilityScore)
	{
		this.sustainable = sustainable;
		this.carbonEmissionScore = carbonEmissionScore;
		this.sustainabilityScore = sustainabilityScore;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Sustainability that = (Sustainability) o;
		// Objects.equals on the boxed scores: if both are null they match, if only one is null
		// they differ, otherwise Double.equals decides.
		return sustainable == that.sustainable &&
				Objects.equals(carbonEmissionScore, that.carbonEmissionScore) &&
				Objects.equals(sustainabilityScore, that.sustainabilityScore);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields equals compares, so equal objects share a hash.
		return Objects.hash(sustainable, carbonEmissionScore, sustainabilityScore);
	}

	@Override
	public void externalize(final DataOutput dataOutput) throws IOException {

		// The flag goes through the nullable boolean helper so the stream format pairs with
		// readNullableBoolean in internalize.
		DataStreams.writeNullableBoolean(dataOutput, sustainable);
		DataStreams.writeNullableDouble(dataOutput, carbonEmissionScore);
		DataStreams.writeNullableDouble(dataOutput, sustainabilityScore);
	}

	public Double getCarbonEmissionScore()
	{
		return carbonEmissionScore;
	}

	public Double getSustainabilityScore()
	{
		return sustainabilityScore;
	}

	@Override
	public void internalize(final DataInput dataInput) throws IOException {

		// Reads in the write order: flag, carbon emission score, then sustainability score.
		sustainable = DataStreams.readNullableBoolean(dataInput);
		carbonEmissionScore = DataStreams.readNullableDouble(dataInput);
		sustainabilityScore = DataStreams.readNullableDouble(dataInput);
	}


	public boolean isSustainable()
	{
		return sustainable;
	}

	public void setCarbonEmissionScore(Double carbonEmissionScore)
	{
		this.carbonEmissionScore = carbonEmissionScore;
	}

	public void setSustainabilityScore(Double sustainabilityScore)
	{
		this.sustainabilityScore = sustainabilityScore;
	}

	public void setSustainable(boolean sustainable)
	{
		this.sustainable = sustainable;
	}
}
