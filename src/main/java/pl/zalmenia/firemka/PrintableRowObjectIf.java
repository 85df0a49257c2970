package pl.zalmenia.firemka;

import pl.zalmenia.dbrow.RowObjectIf;

/* rozszerzony interfejs obiektu wymiennego z opcją generowania dokumentu PDF */
public interface PrintableRowObjectIf extends RowObjectIf {
  /**
   * func selects what to print and args are its numeric parameters, both interpreted by the
   * implementation.
   */
  void print(DocWriter dw, String func, float... args);
}
