/*
 * Ring buffer of three-float samples where one slot always stays empty, so a capacity of 3 holds 2
 * samples and each further write drops the oldest.
 */
package com.tallera.blebracelet;

/**
 * 保存数据
 */
public class ThreeDataBuf {

	private float data[][];
	private int capacity, start = 0, end = 0;
	
	public ThreeDataBuf(int capacity) {
		this.capacity = capacity;
		data = new float[this.capacity][3];
		start = 0;
		end = 0;
	}

	public float[] getData(int index) {
		// Returns null for an index at or past the stored count.
		if (index < (capacity + end - start) % capacity) {
			return data[(start + index) % capacity];
		} else {
			return null;
		}

	}

	public int getLength() {
		return (capacity + end - start) % capacity;
	}

	public void setData(float[] rotate) {

		data[end][0] = rotate[0];
		data[end][1] = rotate[1];
		data[end][2] = rotate[2];
		end = ++end % capacity;

		
		
		if (end == start) {
			start++;
			start %= capacity;
		}
	}
}
