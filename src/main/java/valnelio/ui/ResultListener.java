package valnelio.ui;

/**
 * Receives a request code and a result code. ValneLioRootActivity acts only on RESULT_OK with
 * codes 10 and 666.
 */
public interface ResultListener
{
  void onResult(int requestCode, int resultCode);
}
