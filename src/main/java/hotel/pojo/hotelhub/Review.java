/*
 * Holds a review summary from one provider: the number of reviews, the provider name, a score with
 * its scoreBase, and a description. equals and hashCode both use all five fields, so reviews with
 * the same values behave as one key. internalize reads the fields back in the order externalize
 * writes them.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

// POJO
public class Review implements Persistable, LoadedInRuntime {
	private int		reviewCount;
	private String	providerName;
	private double	score;
	private String	reviewDescription;
	/**
	 * Stored, compared and streamed alongside score.
	 */
	private int		scoreBase;

	public Review()
	{
	}

	public Review(int reviewCount, String providerName, double score, String reviewDescription, int scoreBase)
	{
		super();
		this.reviewCount = reviewCount;
		this.providerName = providerName;
		this.score = score;
		this.reviewDescription = reviewDescription;
		this.scoreBase = scoreBase;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// Requires the exact same class, so an instance of a subclass never equals a plain Review.
		if (o == null || getClass() != o.getClass()) return false;
		Review review = (Review) o;
		// Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
		// agrees with the Double hashing that Objects.hash uses.
		return reviewCount == review.reviewCount &&
				Double.compare(review.score, score) == 0 &&
				scoreBase == review.scoreBase &&
				Objects.equals(providerName, review.providerName) &&
				Objects.equals(reviewDescription, review.reviewDescription);
	}

	@Override
	public void externalize(final DataOutput dataOutput) throws IOException {

		// The write order is count, provider, score, scoreBase, description; scoreBase comes
		// before the description here, unlike the constructor's parameter order, and internalize
		// must keep this order.
		dataOutput.writeInt(reviewCount);
		DataStreams.writeNullableString(dataOutput, providerName);
		dataOutput.writeDouble(score);
		dataOutput.writeInt(scoreBase);
		DataStreams.writeNullableString(dataOutput, reviewDescription);
	}

	public String getProviderName()
	{
		return providerName;
	}


	public int getReviewCount()
	{
		return reviewCount;
	}

	public String getReviewDescription()
	{
		return reviewDescription;
	}

	public double getScore()
	{
		return score;
	}

	public int getScoreBase()
	{
		return scoreBase;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields equals compares, so equal reviews always share a hash.
		return Objects.hash(reviewCount, providerName, score, reviewDescription, scoreBase);
	}

	@Override
	public void internalize(final DataInput dataInput) throws IOException {

		// Mirrors externalize field for field; a mismatch in order or type would shift every value
		// after it.
		reviewCount = dataInput.readInt();
		providerName = DataStreams.readNullableString(dataInput);
		score = dataInput.readDouble();
		scoreBase = dataInput.readInt();
		reviewDescription = DataStreams.readNullableString(dataInput);
	}


	public void setProviderName(String providerName)
	{
		this.providerName = providerName;
	}

	public void setReviewCount(int reviewCount)
	{
		this.reviewCount = reviewCount;
	}

	public void setReviewDescription(String reviewDescription)
	{
		this.reviewDescription = reviewDescription;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	public void setScoreBase(int scoreBase)
	{
		this.scoreBase = scoreBase;
	}

	@Override
	public String toString()
	{
		// Null strings print as the word null inside the quotes.
		return "Review{" +
				"reviewCount=" + reviewCount +
				", providerName='" + providerName + '\'' +
				", score=" + score +
				", reviewDescription='" + reviewDescription + '\'' +
				", scoreBase=" + scoreBase +
				'}';
	}
}
