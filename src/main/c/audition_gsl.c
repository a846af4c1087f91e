/*
 * libaudition_gsl: the app's own signal processing behind com.wellalia.jni.jniGslWrapper.
 * Only the natives that the app calls are here: Yin (pitch of one frame) and arrayMax.
 */
#include <jni.h>
#include <stdlib.h>

/*
 * YIN estimate of the fundamental of one frame, in Hz; -1 when the frame is unvoiced.
 * The lag runs from 2 samples to half the frame (at 8000 Hz and 200 samples: 80 Hz .. 4000 Hz),
 * each difference summed over the first half of the frame. threshold is the absolute threshold
 * on the cumulative mean normalised difference (the callers pass 0.2); wantSpeaker is unused.
 */
JNIEXPORT jdouble JNICALL Java_com_wellalia_jni_jniGslWrapper_Yin(JNIEnv *env, jclass cls,
		jdoubleArray pcm, jint numbins, jint sampleRate, jfloat threshold, jboolean wantSpeaker) {
	jsize len = (*env)->GetArrayLength(env, pcm);
	int n = numbins < len ? numbins : len;
	int half = n / 2, tau, j, best = -1;
	double result = -1.0, sum = 0.0;
	if (half < 3 || sampleRate <= 0)
		return -1.0;
	double *x = malloc(sizeof(double) * n);
	double *d = malloc(sizeof(double) * (half + 1));
	(*env)->GetDoubleArrayRegion(env, pcm, 0, n, x);
	/* difference function d(tau) */
	for (tau = 1; tau <= half; tau++) {
		double s = 0.0;
		for (j = 0; j < half && j + tau < n; j++) {
			double diff = x[j] - x[j + tau];
			s += diff * diff;
		}
		d[tau] = s;
	}
	/* cumulative mean normalised difference d'(tau) = d(tau) * tau / sum of d(1..tau) */
	d[0] = 1.0;
	for (tau = 1; tau <= half; tau++) {
		sum += d[tau];
		d[tau] = sum > 0.0 ? d[tau] * tau / sum : 1.0;
	}
	/* absolute threshold: first dip below it, followed down to its local minimum */
	for (tau = 2; tau < half; tau++) {
		if (d[tau] < threshold) {
			while (tau + 1 < half && d[tau + 1] < d[tau])
				tau++;
			best = tau;
			break;
		}
	}
	if (best > 0) {
		/* parabolic interpolation of the minimum */
		double a = d[best - 1], b = d[best], c = d[best + 1];
		double den = a - 2.0 * b + c, shift = 0.0;
		if (den > 0.0)
			shift = 0.5 * (a - c) / den;
		result = (double) sampleRate / (best + shift);
	}
	free(x);
	free(d);
	return result;
}

/* Index of the largest of a[0..len), -1 when there is none. */
JNIEXPORT jint JNICALL Java_com_wellalia_jni_jniGslWrapper_arrayMax(JNIEnv *env, jclass cls,
		jdoubleArray a, jint len) {
	jsize alen = (*env)->GetArrayLength(env, a);
	int n = len < alen ? len : alen, i, best = -1;
	if (n <= 0)
		return -1;
	jdouble *v = (*env)->GetDoubleArrayElements(env, a, NULL);
	best = 0;
	for (i = 1; i < n; i++)
		if (v[i] > v[best])
			best = i;
	(*env)->ReleaseDoubleArrayElements(env, a, v, JNI_ABORT);
	return best;
}
