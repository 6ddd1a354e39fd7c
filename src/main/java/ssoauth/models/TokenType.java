package ssoauth.models;

/**
 * Kind of token named in a revocation request's token_type_hint.
 */
public enum TokenType
{
	REFRESH_TOKEN("refresh_token");

	private final String tokenType;

	TokenType(String tokenType)
	{
		this.tokenType = tokenType;
	}

	public String getTokenType()
	{
		return tokenType;
	}
}
