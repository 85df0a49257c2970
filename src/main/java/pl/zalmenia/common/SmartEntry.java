package pl.zalmenia.common;

public interface SmartEntry
{
	abstract String run( boolean isActive );
	// argument 'isActive' mówi, jak zinterpretować powrót:
	// true: zwraca etykietę elementu menu (null lub pusty: pozycja nie jest wyświetlana)
	// false: wykonuje akcję i zwraca ewentualny komunikat (null lub pusty: brak komunikatu)
}
