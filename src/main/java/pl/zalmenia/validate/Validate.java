package pl.zalmenia.validate;

/** <h2> Interfejs weryfikujący</h2>
 */
 
public interface Validate {
/* metoda abstrakcyjna do zastąpienia
 * @param s - ciąg znaków
 * @return boolean - czy poprawny */
boolean ok(CharSequence s);
}
